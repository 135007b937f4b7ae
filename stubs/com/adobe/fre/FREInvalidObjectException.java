// Stand-in for Adobe AIR's runtime (com.adobe.fre): the host that loads a native extension.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
