package com.elvevan.browser.view;

/**
 * Simple listener to get notifications on user's actions
 */
public interface SwipeListViewListener
{

	/**
	 * Called when dismisses items
	 * 
	 * @param reverseSortedPositions
	 *            An array with positions to dismiss (ordered from highest to
	 *            lowest)
	 */
	void onDismiss(int[] reverseSortedPositions);

	/**
	 * Called when opens a item
	 * 
	 * @param position
	 *            Item position
	 * @param toRight
	 *            If should be opened toward the right
	 */
	void onOpened(int position, boolean toRight);

	/**
	 * Called when closes a item
	 * 
	 * @param position
	 *            Item position
	 * @param fromRight
	 *            If open from right
	 */
	void onClosed(int position, boolean fromRight);

	/**
	 * Called when chooses a item
	 * 
	 * @param position
	 *            Item position
	 * @param selected
	 *            Item state
	 */
	void onChoiceChanged(int position, boolean selected);

	/**
	 * Called before starts choice mode
	 */
	void onChoiceStarted();

	/**
	 * Called ends choice mode
	 */
	void onChoiceEnded();

	/**
	 * Called when the user clicks on the front view
	 * 
	 * @param position
	 *            Item position;
	 */
	void onClickFrontView(int position);

	/**
	 * Called when the user clicks on the back view
	 * 
	 * @param position
	 *            Item position;
	 */
	void onClickBackView(int position);

	/**
	 * Called when open dialog step
	 * 
	 * @param position
	 *            Current position
	 * @param action
	 *            Current action
	 * @param right
	 *            Open him to left or right
	 */
	void onStartOpen(int position, int action, boolean right);

	/**
	 * Called when close dialog step
	 * 
	 * @param position
	 *            Current position
	 */
	void onStartClose(int position, boolean right);

	/**
	 * Called when user is moving the item
	 * 
	 * @param position
	 *            Current position
	 * @param x
	 *            Current position
	 */
	void onMove(int position, float x);

	/**
	 * Called when display the first item in a list
	 */
	void onFirstListItem();

	/**
	 * Called when display the last item in a list
	 */
	void onLastListItem();

	/**
	 * Called when item begin to be displayed in ListView
	 */
	void onListChanged();

	/**
	 * Called to set the swipe direction
	 * 
	 * @param position
	 *            Current position
	 * @return Direction for this position
	 */
	int onChangeSwipeMode(int position);
}
