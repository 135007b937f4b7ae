// Stand-in for Adobe AIR's runtime (com.adobe.fre): the host that loads a native extension.
package com.adobe.fre;

/**
 * A function that ActionScript calls by the name its context registers.
 */
public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);
}
