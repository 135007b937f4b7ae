// Stand-in for Adobe AIR's runtime (com.adobe.fre): the host that loads a native extension.
package com.adobe.fre;

/**
 * An ActionScript value handed to or returned from a function.
 */
public class FREObject {

    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(Integer.valueOf(value));
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(Boolean.valueOf(value));
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return as(Integer.class);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return as(String.class);
    }

    public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return as(Boolean.class);
    }

    /**
     * Only the type is checked: the stub never throws FREWrongThreadException, which AIR throws
     * when called off the extension's thread.
     */
    private <T> T as(Class<T> type) throws FRETypeMismatchException {
        if (!type.isInstance(value)) {
            throw new FRETypeMismatchException();
        }
        return type.cast(value);
    }
}
