/*
 * Holds display settings for one layer, covering data and entity types, visibility, and symbol and
 * label choices. Both types start at -1, and display and labels start switched on.
 */
package com.garnovex.draw;

public class LayerConfigItem {
    public int nDataType;
    public String strLayerName;
    public int nEntityType;
    public boolean bDisplay;
    public int nSymbolIndex;
    public int nSymbolSize;
    public boolean bDisplayLabel;

    public int nLabelIndex;
    public int nLabelSymbolIndex;
    public int nLabelSize;

    public LayerConfigItem() {
        nDataType = -1;
        strLayerName = "";
        nEntityType = -1;
        bDisplay = true;
        nSymbolIndex = 0;
        nSymbolSize = 2;

        bDisplayLabel = true;
        nLabelIndex = 0;
        nLabelSymbolIndex = 0;
        nLabelSize = 1;
    }
}
