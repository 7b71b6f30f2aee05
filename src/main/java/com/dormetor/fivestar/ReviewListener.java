/*
 * Gets the whole-star rating of every Ok, whatever its value.
 */
package com.dormetor.fivestar;

public interface ReviewListener {
    void onReview(int stars);
}
