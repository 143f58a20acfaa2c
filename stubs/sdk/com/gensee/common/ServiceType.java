// Stand-in for the Gensee live SDK's service type, written from the app's call sites; the SDK is
// not served by any registry here. The app only asks for a webcast.
package com.gensee.common;

public enum ServiceType {
	WEBCAST
}
