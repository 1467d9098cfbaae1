package com.telletro.app.utils;

/**
 * Only its class name is used: UpdateVersion keeps its preferences under it.
 */
public class AssetsDatabaseManager {
}
