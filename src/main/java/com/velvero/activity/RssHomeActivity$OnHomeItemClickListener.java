package com.velvero.activity;

/**
 * Declares no methods, so implementing it adds no required code.
 */
public interface RssHomeActivity$OnHomeItemClickListener {}
