// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.camera;

/** A camera of the signed-in account. */
public class CameraInfo {
}
