package app.bridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.popup.web.ContainerFragmentBase;
import app.theme.ThemeColors;
import io.weltavik.android.app.sytadex.AppHarness;
import io.weltavik.android.app.sytadex.R;
import jp.alverex.android.espwebui.EleWebView;
import ui.textdrawable.LetterTileDrawable;

/** Issue 7: accessory-actions, show-local-notification and message-dialog page events. */
@RunWith(RobolectricTestRunner.class)
public class PageUiEventsTest {

    /** A routable URL that opens the page {@code path}. */
    private static String uiUrl(String path) throws Exception {
        return AppHarness.SCHEME + "ui/" + Uri.encode(new JSONObject().put("url", path).toString());
    }

    /** The page finishes loading, so the page events queued meanwhile run. */
    private static void loaded(EleWebView view) {
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        AppHarness.idle();
    }

    private static TextView byId(AppHarness app, int id) {
        return app.activity.getWindow().getDecorView().findViewById(id);
    }

    /** The text of the Snackbar on screen, or null. */
    private static String snack(AppHarness app) {
        TextView text = byId(app, R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The last JavaScript run on the page, with ' for ". */
    private static String js(EleWebView view) {
        return shadowOf(view).getLastEvaluatedJavascript().replace('"', '\'');
    }

    private static boolean notify(AppHarness app, String level, String message, String action) throws Exception {
        return app.sendEvent("show-local-notification", new JSONObject("{'level':'" + level + "','message':'"
                + message + "'" + (action == null ? "" : ",'action':" + action) + "}"));
    }

    @Test
    public void accessoryActionsBuildTheToolbarMenuAndRouteTaps() throws Exception {
        AppHarness app = AppHarness.start(null);
        EleWebView view = app.webView();
        loaded(view);
        String json = "{'actions':["
                + "{'name':'tab_home','preferred-assets-type':'image','title':'Home',"
                + "'action':[{'type':'tap','event':{'routableUrl':'" + uiUrl("/from-menu") + "'}}]},"
                + "{'name':'star','preferred-assets-type':'font-icon','title':'Star','extra':{'font-icon-index':'A'},"
                + "'action':[{'type':'tap','event':{'triggerableJSEvent':{'name':'starred','params':{'n':1}}}}]},"
                + "{'name':'edit','preferred-assets-type':'text','title':'Edit'},"
                + "{'name':'odd','preferred-assets-type':'video','title':'Odd'}]}";
        assertTrue(app.sendEvent("accessory-actions", new JSONObject(json)));
        Menu menu = ((Toolbar) ((ContainerFragmentBase) app.page()).getTopBarView()).getMenu();
        assertEquals(3, menu.size()); // the unknown assets type is dropped
        MenuItem image = menu.getItem(0);
        MenuItem font = menu.getItem(1);
        MenuItem text = menu.getItem(2);
        assertEquals("Home", image.getTitle().toString());
        assertTrue(image.getIcon() instanceof BitmapDrawable);
        assertEquals("A", ((LetterTileDrawable) font.getIcon()).text);
        assertNull(text.getIcon());
        Spanned title = (Spanned) text.getTitle();
        assertEquals("Edit", title.toString());
        assertEquals((int) ThemeColors.current.widgetThemeColor.content,
                title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor());

        // A tap on the font icon fires its JS event on the page; one on the image routes its URL.
        assertTrue(menu.performIdentifierAction(font.getItemId(), 0));
        AppHarness.idle();
        assertEquals("$es.trigger({'eventName':'starred','n':1})", js(view));
        assertTrue(menu.performIdentifierAction(image.getItemId(), 0));
        AppHarness.idle();
        assertEquals("/from-menu", app.page().getUrl());
    }

    @Test
    public void showLocalNotificationShowsASnackbarInThePageContainer() throws Exception {
        AppHarness app = AppHarness.start(null);
        EleWebView view = app.webView();
        loaded(view);
        assertTrue(notify(app, "warning", "Stock is low", "{'title':'Retry','event':{'routableUrl':'" + uiUrl("/retry")
                + "','triggerableJSEvent':{'name':'retry','params':{'id':7}}}}"));
        assertEquals("Stock is low", snack(app));
        // With an action it stays until used; the action routes the URL and fires the JS event.
        idleFor(6000);
        Button retry = (Button) byId(app, R.id.snackbar_action);
        assertEquals("Retry", retry.getText().toString());
        assertEquals((int) ThemeColors.current.widgetThemeColor.tint, retry.getCurrentTextColor());
        retry.performClick();
        AppHarness.idle();
        assertEquals("$es.trigger({'eventName':'retry','id':7})", js(view));
        assertEquals("/retry", app.page().getUrl());
    }

    @Test
    public void notificationWithoutActionGoesByItselfAndBadInputIsHandledAsTheCodeSays() throws Exception {
        AppHarness app = AppHarness.start(null);
        assertFalse(notify(app, "fatal", "x", null));
        assertNull(snack(app));
        // An action without an event is dropped; the message still shows, without a button.
        assertTrue(notify(app, "INFO", "Saved", "{'title':'Undo'}"));
        assertEquals("Saved", snack(app));
        assertEquals(View.GONE, byId(app, R.id.snackbar_action).getVisibility());
        // Without an action it goes by itself. (Info asks for LENGTH_SHORT and error for
        // LENGTH_LONG, but on API 29+ Material 1.4 makes both the long time.)
        idleFor(3500);
        assertNull(snack(app));
    }

    @Test
    public void messageDialogRunsTheChosenItemAndRepliesWithItsJson() throws Exception {
        AppHarness app = AppHarness.start(null);
        EleWebView view = app.webView();
        String ok = "{'title':'OK','style':'highlight','action':{'routableUrl':'" + uiUrl("/ordered")
                + "','triggerableJSEvent':{'name':'confirmed','params':{'n':2}}}}";
        assertTrue(app.sendEvent("message-dialog", new JSONObject("{'hash':'h1','title':'Order','message':'Sure?',"
                + "'actions':[" + ok + ",{'title':'Back','style':'cancel','action':{}},"
                + "{'title':'Odd','style':'loud','action':{}},{'title':'Bare','style':'normal'}]}")));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(((DialogFragment) app.activity.getSupportFragmentManager()
                .findFragmentByTag(app.activity.dialogFragmentTag)).isCancelable());
        assertEquals("Sure?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Items with an unknown style or without an action are dropped.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        assertEquals(2, buttons.getChildCount());
        assertEquals("Back", ((Button) buttons.getChildAt(1)).getText().toString());

        buttons.getChildAt(0).performClick();
        AppHarness.settle(); // the reply passes the callback center's thread
        assertFalse(dialog.isShowing());
        assertEquals("/ordered", app.page().getUrl());
        // The reply to the page is the item's JSON, with the event name and hash.
        JSONObject reply = new JSONObject(js(view).replaceFirst("^\\$es\\.trigger\\((.*)\\)$", "$1"));
        assertEquals("message-dialog h1 OK highlight", reply.getString("eventName") + " " + reply.getString("hash")
                + " " + reply.getString("title") + " " + reply.getString("style"));
        assertEquals("confirmed", reply.getJSONObject("action").getJSONObject("triggerableJSEvent").getString("name"));
        // The item's JS event waited for the page to finish loading.
        loaded(view);
        assertEquals("$es.trigger({'eventName':'confirmed','n':2})", js(view));
    }
}
