/*
 * Stand-in for the ad service's configuration: only the placement that the app names.
 */
package com.mivorio.dev623845.app677444;

public final class AdConfig {

	private AdConfig() {
	}

	public enum Placement { CONTENT }
}
