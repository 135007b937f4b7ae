// Stand-in for Adobe AIR's runtime (com.adobe.fre): the host that loads a native extension.
package com.adobe.fre;

/**
 * What AIR loads by the name given in the extension's descriptor.
 */
public interface FREExtension {

    void initialize();

    FREContext createContext(String extId);

    void dispose();
}
