/*
 * Shows several web pages as swipeable tabs: a ViewPager2 fed by WebPagerAdapter holds one page
 * per inner tab of the navigation instruction, and a TabLayout mirrors it with titles in the
 * current language. The instruction is read lazily from the arguments that newInstance writes
 * under the "instruction" key, and the tab list is derived from it. A page-change callback keeps
 * currentPage in step with the pager, and getUrl and getWebContainer resolve against the selected
 * tab. A language change posts a refresh that rebinds the adapter and restores the selected
 * position, so the tab titles are redone.
 */
package app.popup.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import webapp.base.sdk.app.AppUtils
import app.cache.ResourceManager
import app.config2.AppSettings
import app.navigation.InnerTabConfig
import app.navigation.NavigationInstruction
import app.navigation.ToolbarLocation
import app.navigation.ToolbarVisibility
import app.ui.actions.Language
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.weltavik.android.app.sytadex.R
import jp.alverex.android.espwebui.EleWebViewContainer

class MultiWebFragment : AppWebViewFragmentBase() {
    companion object {
        const val INITIAL_TAB = 0

        @JvmStatic
        fun newInstance(uiInstruction: NavigationInstruction): MultiWebFragment {
            val fragment = MultiWebFragment()
            val bundle = Bundle()
            bundle.putParcelable("instruction", uiInstruction)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var tabLayout: TabLayout? = null

    /** Taken from the instruction in the arguments, so it survives recreation too. */
    private val tabs: List<InnerTabConfig> by lazy { instruction.parameter.innerTabs }

    private var pager: ViewPager2? = null

    /**
     * The non-null assertion makes the first access fail if the arguments lack the instruction.
     */
    private val instruction: NavigationInstruction by lazy {
        requireArguments().getParcelable<NavigationInstruction>("instruction")!!
    }

    /**
     * Updated only by onPageSelected, so it stays 0 until the pager reports a selection.
     */
    private var currentPage = INITIAL_TAB

    override fun getPageModel(): NavigationInstruction {
        return instruction
    }

    /**
     * With the pager on item 1 this returns tabs[1].url; before createContent has set the pager it
     * returns an empty string.
     */
    override fun getUrl(): String {
        return pager?.run {
            tabs[currentItem].url
        } ?: ""
    }

    override fun getWebContainer(): EleWebViewContainer? {
        val adapter = pager?.adapter as? WebPagerAdapter ?: return null
        // The adapter keeps a reference per position; if the page fragment behind it is gone, the
        // stale entry is removed and null is returned instead of a container.
        val fragmentRef = adapter.fragmentRefs[currentPage]
        val fragment = fragmentRef?.get()
        if (fragment == null) {
            adapter.fragmentRefs.remove(currentPage)
        }
        return fragment?.webContainer
    }

    override fun onLanguageChanged(newLanguageKey: Language) {
        // The refresh is posted to mainHandler rather than run inline in the language callback.
        mainHandler.post(RefreshPagerTask())
    }

    private inner class RefreshPagerTask : Runnable {
        override fun run() {
            val pager = pager ?: run {
                return
            }
            val adapter = pager.adapter ?: run {
                return
            }
            val currentItem = pager.currentItem
            // The mediator relabels the tabs from the current language on this change, and the
            // item read just before is selected again without animation so the visible tab stays
            // the same.
            adapter.notifyDataSetChanged()
            pager.setCurrentItem(currentItem, false)
        }
    }

    override fun createContent(inflater: LayoutInflater, container: FrameLayout): View {
        val view = inflater.inflate(R.layout.esp_base_multi_web_layout, container, false)!!
        tabLayout = view.findViewById(R.id.multi_web_layout_tabs)
        pager = view.findViewById(R.id.multi_web_layout_pager)

        // 設定ViewPager2
        // 設定ViewPager2的頁面管理者(PagerAdapter)
        pager!!.adapter = WebPagerAdapter(pageModel, this)
        // 設定ViewPager2的頁面變化監聽器
        pager!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
            }
        })
        // Both views must have been found in the layout. Tab titles follow the current language;
        // the mediator relabels the tabs whenever the adapter reports a change.
        TabLayoutMediator(tabLayout!!, pager!!) { tab, position ->
            tab.text = tabs[position].titleI18n[ResourceManager.INSTANCE.currentLanguage()] ?: tabs[position].title
        }.attach()

        return view
    }

    override fun onContentAttached(contentView: View) {}

    override fun createTopBar(inflater: LayoutInflater, container: FrameLayout): View? {
        val toolbarLocation = ToolbarLocation.TOP_BAR
        var toolbar: View? = null
        // A toolbar is inflated only when the instruction marks the top bar as ALWAYS_SHOW; in
        // every other case null is returned and no top bar is shown.
        if (pageModel.parameter.barReactions[toolbarLocation] == ToolbarVisibility.ALWAYS_SHOW) {
            // A custom toolbar layout replaces the default one when set.
            val toolbarLayoutId = AppSettings.toolbarLayoutId
            toolbar = inflater.inflate(
                if (toolbarLayoutId == ToolbarFragment.DEFAULT_STYLE) R.layout.esp_base_toolbar else toolbarLayoutId,
                container, false)
        }
        return toolbar
    }

    override fun onTopBarAttached(topBar: View) {
        // A custom toolbar layout whose root is not a Toolbar is left unconfigured.
        if (topBar !is Toolbar) {
            return
        }
        val baseActivity = requireActivity() as AppCompatActivity
        AppUtils.setupToolbar(baseActivity, topBar, navigationIcon)
    }

    override fun createBottomBar(inflater: LayoutInflater, container: FrameLayout): View? {
        return null
    }

    override fun onBottomBarAttached(bottomBar: View) {}
}
