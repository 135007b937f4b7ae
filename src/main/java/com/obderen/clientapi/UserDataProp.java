package com.obderen.clientapi;

/**
 * One user data point. It is valid once it holds a value or is marked unknown; setting null makes
 * it invalid again.
 *
 * @param <T> The type of the value.
 */
public class UserDataProp<T> {

    private T value;
    private boolean unknownValue;

    /**
     * Sets the value, which also clears the unknown mark; null marks the value invalid.
     */
    public void setValue(T value) {
        this.value = value;
        unknownValue = false;
    }

    public T getValue() {
        return value;
    }

    /**
     * Marks the value as unknown, which makes it valid.
     */
    public void setUnknownValue() {
        // Keeps the stored value, so getValue still returns it while the unknown mark is set.
        unknownValue = true;
    }

    public boolean isUnknownValue() {
        return unknownValue;
    }

    public boolean isValidValue() {
        // Valid with a null value when marked unknown; any non-null value counts, even an empty
        // one.
        return unknownValue || value != null;
    }
}
