/*
 * History entry holding a title, name, path and rank. It sorts by name then title, is equal to
 * another entry only when all four fields match, and prints as its name.
 */
package app.browser.history;

import util.Interpolations;

public class HistoryItem implements Comparable {
	public String title = "";
	public String name = "";
	public String path = "";
	public int rank = 0;

	/**
	 * Path and rank are ignored here, so two items can compare as 0 while equals returns false.
	 */
	public int compareTo(Object object) {
		HistoryItem item = (HistoryItem) object;
		if (name.compareTo(item.name) == 0) {
			return title.compareTo(item.title);
		}
		return name.compareTo(item.name);

	}

	public boolean equals(Object object) {

		if (this == object) {
			return true;
		} else if (object == null) {
			return false;
		} else if (!(object instanceof HistoryItem)) {
			return false;
		} else {
			HistoryItem item = (HistoryItem) object;
			
			if (rank != item.rank || !name.equals(item.name) || !title.equals(item.title) || !path.equals(item.path)) {
				return false;

			}
		}
		return true;

	}

	/**
	 * Seeds with title and rank, folds in name and then path through hashStep, and adds rank once
	 * more at the end.
	 */
	public int hashCode() {
		int seed = (title.hashCode() * 31 + rank) * 31;
		int withName = Interpolations.hashStep(name, seed, 32);
		return Interpolations.hashStep(path, withName, 31) + rank;
	}

	public String toString() {
		return name;
	}
}
