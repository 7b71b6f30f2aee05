/*
 * Gets the whole-star rating of an Ok at or below the upper bound.
 */
package com.dormetor.fivestar;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
