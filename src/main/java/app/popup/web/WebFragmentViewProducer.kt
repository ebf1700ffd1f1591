package app.popup.web

import android.view.View
import android.widget.RelativeLayout
import app.config2.AppSettings
import app.ui.prompt.PromptView
import jp.alverex.android.espwebui.EleWebViewContainer

class WebFragmentViewProducer : EleWebViewContainer.CustomViewProducer {
    override fun produce(containerView: RelativeLayout): View {
        // Only reached when AppSettings.promptViewFactory is set, as WebFragment checks before
        // creating this producer.
        return AppSettings.promptViewFactory!!
            .createView(PromptView.NoNetworkPrompt(containerView))
    }
}
