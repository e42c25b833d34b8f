/*
 * Builds the grid from dashboard_main with a ColumnGridLayoutManager seeded with the
 * dashboard_columns count. The adapter's item count comes from the subclass's class names and its
 * labels come from activity_000_titles. A tap resolves the class by its position and starts it
 * through Navigator.
 */
package com.mivorio.dev623845.app677444;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A grid of the app's sections: one titled entry per class name, a tap starts that section.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity implements ItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_main);
		final RecyclerView recyclerView = findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this,
				getResources().getInteger(R.integer.dashboard_columns)));
		recyclerView.setAdapter(new EntryAdapter(getResources().getStringArray(R.array.activity_000_titles)));
	}

	@Override
	public void onItemClick(int position) {
		final Intent intent = new Intent();
		// Class names are relative: an entry "Gallery215070" becomes the package name, a dot, then
		// "Gallery215070".
		intent.setClassName(this, getPackageName() + "." + getDashboardClassNames()[position]);
		Navigator.start(this, intent);
	}

	protected abstract String[] getDashboardClassNames();

	private final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * Read by position in onBindViewHolder, so it needs at least as many entries as
		 * getDashboardClassNames returns.
		 */
		private final String[] titles;

		EntryAdapter(String[] titles) {
			this.titles = titles;
		}

		@Override
		public int getItemCount() {
			return getDashboardClassNames().length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
			final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) { };
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time, so a recycled holder reports the item it
					// currently shows.
					onItemClick(holder.getAdapterPosition());
				}
			});
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((TextView) holder.itemView).setText(titles[position]);
		}
	}
}
