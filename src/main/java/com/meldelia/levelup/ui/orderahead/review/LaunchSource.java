/*
 * Where a flow was started; ProcessingOrderPresenter maps it to an OrderMode.
 */
package com.meldelia.levelup.ui.orderahead.review;

/**
 * The screen a flow was started from.
 */
public enum LaunchSource {
    HOME,
    ORDER_AHEAD
}
