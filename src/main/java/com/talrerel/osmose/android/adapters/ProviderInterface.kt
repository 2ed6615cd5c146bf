package com.talrerel.osmose.android.adapters

/**
 * The screen (DatasheetFragment) that provides the rows of a FragmentProviderAdapter.
 */
interface ProviderInterface
