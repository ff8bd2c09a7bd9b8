/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.bradavia.android.misc;

public final class EmptyHolder {
}
