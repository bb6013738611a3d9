// Stand-in for com.github.mikephil.charting.components.Description of MPAndroidChart.
package com.github.mikephil.charting.components;

/**
 * The description of a chart. It holds no text here, so nothing of it is drawn.
 */
public class Description extends ComponentBase {
}
