/*
 * Shows a camera scanner whose layout, accepted barcode type and scan box shape all follow the
 * shop config's scanning code type. Decoded text and back presses become ParseResult events, which
 * go to a ServiceFactory that onCreate looks up from the PROCESSOR_KEY argument. onCreateView sets
 * zxingView and rootView, and onPause, onResume and onDestroyView use them afterwards. onResume
 * posts a CameraStartTask after 300 ms when camera permission is held; otherwise it shows a
 * non-cancelable permission dialog, at most once per fragment because of permissionDialogShown.
 * onDestroyView stops the camera, detaches the delegate and drops rootView.
 */
package scanner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanBoxView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import app.config.ScanningCodeType;
import app.sytadex.core.FactoryRegistry;
import app.sytadex.core.ParseResult;
import app.sytadex.core.ServiceFactory;
import app.sytadex.core.ServiceOptions;
import app.sytadex.core.ShopConfigManager;

import app.navigation.NavigationTransitionStyle;
import app.navigation.StatusBarStyle;
import app.popup.web.AppFragmentBase;
import app.theme.ThemeColors;
import app.ui.actions.ButtonStyle;
import app.ui.actions.MessageDialogActionItem;
import app.ui.dialog.ActionDialogFragment;
import app.cache.ResourceHolder;
import app.url.event.URLEventSender;

import callbacks.PermissionDialogCallback;

import io.weltavik.android.app.sytadex.R;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ScannerFragment extends AppFragmentBase implements QRCodeView.Delegate, ServiceOptions {
    public static final int DEFAULT_INDEX;

    /**
     * Root of the inflated layout, stored at the end of onCreateView and cleared in onDestroyView;
     * getContainerView returns it, so it is null outside the view lifecycle.
     */
    public ViewGroup rootView;

    /**
     * Assigned in onCreateView; onPause and onDestroyView use it without a null check, so they
     * depend on the view having been created first.
     */
    public ZXingView zxingView;

    /**
     * Starts deactivated in onCreateView; FlashlightToggleListener receives this fragment to act
     * on it.
     */
    public ImageButton flashlightToggle;

    /**
     * Becomes true when the permission dialog is built, so later onResume calls without permission
     * do not show a second one.
     */
    public boolean permissionDialogShown;

    /**
     * Weak handle to the scan event processor: null when no key was passed, and yielding null when
     * the key had no entry or the processor has been collected.
     */
    public WeakReference<ServiceFactory> processorRef;

    /**
     * Read in onCreateView: ordinal 0 clears the light status bar appearance, ordinal 1 sets it,
     * and any other ordinal leaves the status bar as it is.
     */
    public StatusBarStyle style = StatusBarStyle.DEFAULT;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Looks up the processor named by the PROCESSOR_KEY argument under the registry lock. When
     * there are no arguments or no key, processorRef stays null. When the key has no registered
     * processor, processorRef wraps null. Either way, scan results are dropped later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        WeakReference<ServiceFactory> processorRef = null;
        if (args != null) {
            String key = args.getString("PROCESSOR_KEY");
            if (key != null) {
                ServiceFactory processor;
                synchronized (FactoryRegistry.INSTANCE) {
                    processor = FactoryRegistry.entries.get(key);
                }
                // A null lookup still gets wrapped, which is why dispatchEvent checks both the
                // reference and what it points to.
                processorRef = new WeakReference<>(processor);
            }
        }
        this.processorRef = processorRef;
    }

    /**
     * Inflates the layout for the configured code type, styles the toolbar and status bar, then
     * configures zxingView with barcode type, box size, decode area, delegate and colors. It also
     * sets the message text and the flashlight toggle. The back press callback is bound to the
     * view lifecycle owner, so it is removed together with the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int qrcodeViewLayout;

        int rectWidth;

        int rectHeight;
        View ret;
        ScanningCodeType sct = ShopConfigManager.INSTANCE.getConfig().scanningCodeType;

        // The three switches on this ordinal must agree: 0 is QR only with a square box, 1 is Code
        // 128 with the barcode layout and a wide rectangle, 2 accepts all types over the full
        // screen; any other ordinal throws.
        switch (sct.ordinal()) {
            case 0:
                qrcodeViewLayout = R.layout.qrcode_scanner_fragment;
                break;
            case 1:
                qrcodeViewLayout = R.layout.barcode_scanner_fragment;
                break;
            case 2:
                qrcodeViewLayout = R.layout.qrcode_scanner_fragment;
                break;
            default:
                throw new IllegalStateException();
        }
        ret = inflater.inflate(qrcodeViewLayout, container, false);
        Toolbar topBar = ret.findViewById(R.id.scannerFragmentTopBar);
        // ResourceHolder must be initialized before the view is created, or this throws.
        Resources resources = ResourceHolder.resources;
        if (resources == null) {
            throw new IllegalStateException("Not inited yet.");
        }
        String title = resources.getString(R.string.scan);
        topBar.setTitle(title);
        topBar.setNavigationIcon(R.drawable.ic_espwebappbase_close_24);
        Drawable navigationIcon = topBar.getNavigationIcon();
        if (navigationIcon != null) {
            // BlendModeColorFilter needs API 29; older levels use the PorterDuff overload, and
            // both tint the close icon with the highlight color in SRC_IN mode.
            if (Build.VERSION.SDK_INT >= 29) {
                navigationIcon.setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(requireContext(), R.color.highlightContent),
                        BlendMode.SRC_IN));
            } else {
                navigationIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.highlightContent), PorterDuff.Mode.SRC_IN);
            }
        }

        topBar.setNavigationOnClickListener(new ScanTypeClickListener(this));
        StatusBarStyle statusBarStyle = this.style;
        int sdk = Build.VERSION.SDK_INT;
        // Light status bar flags exist from API 23. From API 30 the insets controller is used,
        // where 8 is the light status bar appearance; below that, bit 8192 of the decor view flags
        // is cleared or set.
        if (sdk >= 23) {
            Activity activity = this.getActivity();
            Window window;
            if (activity == null) {
                window = null;
            } else {
                window = activity.getWindow();
            }

            if (window != null) {
                switch (statusBarStyle.ordinal()) {
                    case 0:
                        if (sdk >= 30) {
                            WindowInsetsController var14 = window.getInsetsController();
                            if (var14 != null) {
                                var14.setSystemBarsAppearance(0, 8);
                            }
                        } else {
                            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & -8193);
                        }
                        break;
                    case 1:
                        if (sdk >= 30) {
                            WindowInsetsController var16 = window.getInsetsController();
                            if (var16 != null) {
                                var16.setSystemBarsAppearance(8, 8);
                            }
                        } else {
                            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 8192);
                        }
                }
            }
        }

        this.zxingView = ret.findViewById(R.id.zxingview);

        BarcodeType barcodeType;
        switch (sct.ordinal()) {
            case 0:
                barcodeType = BarcodeType.ONLY_QR_CODE;
                break;
            case 1:
                barcodeType = BarcodeType.ONLY_CODE_128;
                break;
            case 2:
                barcodeType = BarcodeType.ALL;
                break;
            default:
                throw new IllegalStateException();
        }
        // barcode type of the scanner view, without a hint map
        this.zxingView.setType(barcodeType, null);

        ScanSize var26;
        switch (sct.ordinal()) {
            case 0: {
                // Without a window manager the size is null and the box falls back to full screen,
                // which sets no size on the scan box view.
                Size size = getScreenSize();
                if (size != null) {
                    // The side is two thirds of the usable width, divided before multiplying: a
                    // width of 1080 gives 1080 / 3 = 360, then 720.
                    int width = (size.getWidth() / 3) * 2;
                    var26 = new ScanSize.Square(width, width);
                } else {
                    var26 = ScanSize.FullScreen.INSTANCE;
                }
                break;
            }
            case 1: {
                Size size = getScreenSize();
                if (size != null) {
                    // Width is four fifths of the screen and height two fifths of that width, each
                    // divided first: 1080 gives 216 * 4 = 864 wide, then 172 * 2 = 344 high.
                    rectWidth = (size.getWidth() / 5) * 4;
                    rectHeight = (rectWidth / 5) * 2;
                    var26 = new ScanSize.Rectangle(rectWidth, rectHeight);
                } else {
                    var26 = ScanSize.FullScreen.INSTANCE;
                }
                break;
            }
            case 2:
                var26 = ScanSize.FullScreen.INSTANCE;
                break;
            default:
                throw new IllegalStateException();
        }

        // FullScreen matches neither branch, so the scan box view keeps the sizes it already has.
        if (var26 instanceof ScanSize.Rectangle) {
            ScanBoxView scanBoxView = this.zxingView.getScanBoxView();
            ScanSize.Rectangle rectangle = (ScanSize.Rectangle) var26;
            scanBoxView.setRectWidth(rectangle.width);
            scanBoxView.setBarcodeRectHeight(rectangle.height);
        } else if (var26 instanceof ScanSize.Square) {
            ScanBoxView scanBoxView = this.zxingView.getScanBoxView();
            ScanSize.Square square = (ScanSize.Square) var26;
            scanBoxView.setRectWidth(square.width);
            scanBoxView.setRectHeight(square.height);
        }

        // Decoding is limited to the box, so the sizes set above also bound where codes can be
        // read.
        this.zxingView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
        // Makes this fragment receive scan results, camera errors and brightness changes.
        this.zxingView.setDelegate(this);
        TextView messageView = ret.findViewById(R.id.scannerFragmentMessageView);
        Bundle args = this.getArguments();
        // The message stays empty when there are no arguments or no MESSAGE string.
        String message = "";
        if (args != null) {
            String argMessage = args.getString("MESSAGE", "");
            if (argMessage != null) {
                message = argMessage;
            }
        }
        messageView.setText(message);

        this.flashlightToggle = ret.findViewById(R.id.scannerFragmentFlashlightToggle);
        this.flashlightToggle.setActivated(false);
        this.flashlightToggle.setOnClickListener(new FlashlightToggleListener(this));
        // The theme tint is cast to int and used for both the box corners and the scan line.
        int accent = (int) ThemeColors.current.widgetThemeColor.tint;
        ScanBoxView scanBoxView = this.zxingView.getScanBoxView();
        scanBoxView.setCornerColor(accent);
        scanBoxView.setScanLineColor(accent);

        // registers the back press callback with the activity's dispatcher, for as long as this
        // fragment's view is started
        OnBackPressedDispatcher dispatcher = this.requireActivity().getOnBackPressedDispatcher();
        OnBackPressedDispatcherKt.addCallback(dispatcher, this.getViewLifecycleOwner(), true, new BackPressedCallback());
        // Kept so that getContainerView can return this view until onDestroyView clears it.
        this.rootView = (ViewGroup) ret;
        return ret;
    }

    /**
     * Measures the usable window size used to derive the scan box. On API 30 and up it takes the
     * window bounds minus status and navigation bar insets: bounds of 1080 x 2400 with insets of
     * 63 on top and 126 at the bottom give 1080 x 2211. Older levels report the default display's
     * size. Returns null when no window manager service is available.
     */
    public final Size getScreenSize() {
        Context context = requireContext();
        int sdk = Build.VERSION.SDK_INT;
        Object systemService = ContextCompat.getSystemService(context, WindowManager.class);

        WindowManager windowMgr = (WindowManager) systemService;
        if (windowMgr == null) {
            return null;
        }
        int x;
        int y;
        if (sdk >= 30) {
            WindowMetrics windowMetrics = windowMgr.getCurrentWindowMetrics();
            // Insets are read ignoring visibility, so bars that are currently hidden still reduce
            // the size and the box does not change as bars appear or disappear.
            Insets insetsIgnoringVisibility = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.statusBars());
            x = windowMetrics.getBounds().width() - insetsIgnoringVisibility.left - insetsIgnoringVisibility.right;
            y = windowMetrics.getBounds().height() - insetsIgnoringVisibility.top - insetsIgnoringVisibility.bottom;
        } else {
            Point size = new Point(0, 0);
            windowMgr.getDefaultDisplay().getSize(size);
            x = size.x;
            y = size.y;
        }
        return new Size(x, y);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ZXingView zxingView = this.zxingView;
        // A failure while stopping is printed and swallowed, so the delegate is still detached and
        // rootView still cleared.
        try {
            // stops spotting, hides the scan box and releases the camera
            zxingView.stopCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Once detached, the scanner view no longer calls back into this fragment after its view
        // is gone.
        zxingView.setDelegate(null);
        this.rootView = null;
    }

    /**
     * Reports a camera open failure with a long toast; ResourceHolder must be initialized, or this
     * throws.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        FragmentActivity activity = this.getActivity();
        Resources resources = ResourceHolder.resources;
        if (resources == null) {
            throw new IllegalStateException("Not inited yet.");
        }
        String message = resources.getString(R.string.msgFailedStaringCamera);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Detection stops while the fragment is paused; onResume posts the camera task again.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.zxingView.stopSpot();
    }

    /**
     * Permission counts as held below API 23, or when checkSelfPermission returns 0
     * (PERMISSION_GRANTED). With permission, a CameraStartTask runs on mainHandler after 300 ms.
     * Without it, a non-cancelable dialog offers Cancel and Settings, handled by
     * PermissionDialogCallback with codes 0 and 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        Context context = this.requireContext();
        boolean hasCameraPermission = !(Build.VERSION.SDK_INT >= 23
                && context.checkSelfPermission("android.permission.CAMERA") != 0);
        if (hasCameraPermission) {
            mainHandler.postDelayed(new CameraStartTask(this), 300L);
        } else if (!this.permissionDialogShown) {
            Resources var9 = ResourceHolder.resources;
            if (var9 == null) {
                throw new IllegalStateException("Not inited yet.");
            }
            String title = var9.getString(R.string.titlePermissionRequest);
            var9 = ResourceHolder.resources;
            if (var9 == null) {
                throw new IllegalStateException("Not inited yet.");
            }
            String message = var9.getString(R.string.msgPermissionRequestCamera);
            var9 = ResourceHolder.resources;
            if (var9 == null) {
                throw new IllegalStateException("Not inited yet.");
            }
            String cancel = var9.getString(R.string.cancel);
            var9 = ResourceHolder.resources;
            if (var9 == null) {
                throw new IllegalStateException("Not inited yet.");
            }
            String settings = var9.getString(R.string.settings);
            List<MessageDialogActionItem> actionItems = CollectionsKt.listOf(new MessageDialogActionItem[]{
                    new MessageDialogActionItem(cancel, ButtonStyle.CANCEL, new PermissionDialogCallback(0, this)),
                    new MessageDialogActionItem(settings, ButtonStyle.NORMAL, new PermissionDialogCallback(1, this))});
            ActionDialogFragment dialog = ActionDialogFragment.newInstance(title, message, actionItems);
            dialog.setCancelable(false);
            // The flag is set before showing, so when the activity is not an AppActivityBase no
            // dialog appears and none is tried on later resumes.
            this.permissionDialogShown = true;
            FragmentActivity activity = this.getActivity();
            AppActivityBase base = null;
            if (activity instanceof AppActivityBase) {
                base = (AppActivityBase) activity;
            }

            if (base != null) {
                base.showDialogFragment(dialog);
            }
        }
    }

    /**
     * This screen has no URL event sender and no page transition state; the activity, inactivity
     * and title hooks below do nothing.
     */
    @Override
    public URLEventSender getEventSender() {
        return null;
    }

    @Override
    public ViewGroup getContainerView() {
        return this.rootView;
    }

    @Override
    public NavigationTransitionStyle getPageState() {
        return null;
    }

    @Override
    public void onBecomeActive() {
    }

    @Override
    public void onBecomeInactive() {
    }

    @Override
    public void setTitle(String title) {
    }

    /**
     * Passes an event to the processor together with the current context and this fragment as its
     * options. It returns quietly when the fragment is detached (requireContext throws), when no
     * processor key was given, or when the processor is no longer reachable.
     */
    public final void dispatchEvent(ParseResult event) {
        Context context;
        try {
            context = this.requireContext();
        } catch (Exception e) {
            return;
        }

        WeakReference<ServiceFactory> processorRef = this.processorRef;
        if (processorRef != null) {
            ServiceFactory processor = processorRef.get();
            if (processor != null) {
                processor.create(event, context, this);
            }
        }
    }

    /**
     * Null results are dropped; any other text is wrapped as a ParseResult.Value and dispatched as
     * one event.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        if (result == null) {
            return;
        }

        this.dispatchEvent(new ParseResult.Value(result));
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean lock) {
    }

    /**
     * Handles back presses while the view exists: because it is registered enabled, it consumes
     * the press and sends ParseResult.Empty to the processor instead of letting the dispatcher's
     * default back handling run.
     */
    private final class BackPressedCallback extends Lambda<Unit> implements Function1<OnBackPressedCallback, Unit> {
        public BackPressedCallback() {
            super(1);
        }

        @Override
        public Unit invoke(OnBackPressedCallback callback) {
            ScannerFragment.this.dispatchEvent(ParseResult.Empty.INSTANCE);
            return Unit.INSTANCE;
        }
    }
}
