/*
 * Lets a list adapter report a tapped item's position to its host.
 */
package com.mivorio.dev623845.app677444;

public interface ItemClickListener {
	void onItemClick(int position);
}
