/*
 * A WebFragment that supplies a Toolbar as its top bar and keeps it themed. It creates the top bar
 * unless the page hides it. On attach, it installs the toolbar on the activity with a navigation
 * icon and an empty title.
 */
package app.popup.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.config2.AppSettings
import app.navigation.NavigationInstruction
import app.navigation.ToolbarLocation
import app.navigation.ToolbarVisibility
import app.theme.ThemeColor
import webapp.base.sdk.app.AppUtils
import io.weltavik.android.app.sytadex.R

open class ToolbarFragment : WebFragment() {

	override fun applyThemeColor(newThemeColor: ThemeColor) {
		super.applyThemeColor(newThemeColor)
		// Toolbar theming is posted to the main handler, so it runs after the base theming.
		mainHandler.post(ApplyToolbarThemeTask(this, newThemeColor))
	}

	override fun onTopBarAttached(topBar: View) {
		// Top bars that are not a Toolbar are left unconfigured.
		if (topBar !is Toolbar) return
		val activity = requireActivity() as AppCompatActivity
		AppUtils.setupToolbar(activity, topBar, getNavigationIcon())
		topBar.title = ""
	}

	override fun createTopBar(
		inflater: LayoutInflater,
		container: FrameLayout
	): View? {
		if (pageModel.parameter.barReactions[ToolbarLocation.TOP_BAR] != ToolbarVisibility.ALWAYS_HIDE) {
			val customLayoutId = AppSettings.toolbarLayoutId
			// A toolbarLayoutId of 0 picks the bundled toolbar layout; any other value is used
			// directly as a layout resource.
			val layoutId = when (customLayoutId) {
				DEFAULT_STYLE -> R.layout.esp_base_toolbar
				else -> customLayoutId
			}
			return inflater.inflate(layoutId, container, false)
		}
		// Returning null means no top bar is created.
		return null
	}

	companion object {

		// No custom toolbar layout configured
		const val DEFAULT_STYLE = 0

		@JvmStatic
		fun newInstance(uiInstruction: NavigationInstruction): ToolbarFragment {
			val fragment = ToolbarFragment()
			/* Supply parameters as an argument. */
			val args = Bundle()
			// The instruction is stored in the arguments Bundle, which survives when Android
			// recreates the fragment.
			args.putParcelable("instruction", uiInstruction)
			fragment.arguments = args
			return fragment
		}
	}
}
