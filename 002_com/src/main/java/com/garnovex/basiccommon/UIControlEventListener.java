/*
 * Callback contract for UI events: subclasses handle each collect mode switching to running or
 * normal, a map refresh, and showing toast text.
 */
package com.garnovex.basiccommon;

public abstract class UIControlEventListener {
    public abstract void UIControlPointCollectRunning();

    public abstract void UISmoothCollectRunning();

    public abstract void UIAutoCollectRunning();

    public abstract void UIControlPointCollectNormal();

    public abstract void UISmoothCollectNormal();

    public abstract void UIAotuCollectNormal();

    public abstract void RefurbishMap();

    public abstract void UIShowToastTipInfo(String ss);

}
