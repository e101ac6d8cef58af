// Stand-in for Lighter: told when the highlight shows and when it goes.
package me.samlss.lighter.interfaces;

public interface OnLighterListener {
    void onShow(int index);

    void onDismiss();
}
