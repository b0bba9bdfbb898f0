/*
 * Empty data class typed as the home-data result; it carries no fields.
 */
package com.dalderen.record2.words.ui.home.entity;

public class HomeBean {
}
