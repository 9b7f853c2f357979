/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.norvero.homeworkhelper;

class EmptyMarker {

}
