// Stand-in for the X5 web engine's view extension (only an installed X5 core has one).
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
    void setHorizontalScrollBarEnabled(boolean enabled);
}
