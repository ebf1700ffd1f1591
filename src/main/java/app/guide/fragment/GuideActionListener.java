/*
 * Callbacks that guide pages fire when their previous or next button is pressed.
 */
package app.guide.fragment;

public interface GuideActionListener {
    void onPrevious();

    void onNext();
}
