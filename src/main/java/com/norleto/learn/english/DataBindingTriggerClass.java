/*
 * Carries the BindingBuildInfo annotation on an otherwise empty class.
 */
package com.norleto.learn.english;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
@SuppressWarnings("ALL")
public class DataBindingTriggerClass {
}
