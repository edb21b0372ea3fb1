/*
 * Casts the fragment provider's result to ViewModelStoreOwner, so SubTaskViewModel is stored with
 * that fragment; a Lazy wraps it, so it runs once.
 */
package com.vellanex.apps.mytask.ui.fragments;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class SubTaskOwnerProvider extends Lambda implements Function0 {
    public final Function0 provider;

    public SubTaskOwnerProvider(SubTaskFragmentProvider provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        return (ViewModelStoreOwner) provider.invoke();
    }
}
