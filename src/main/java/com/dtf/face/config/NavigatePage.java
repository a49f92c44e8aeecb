package com.dtf.face.config;

/**
 * Navigation bar settings of the verify pages.
 */
public class NavigatePage {
}
