package com.vellanex.apps.mytask.ui.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import y5.Function0;

import z5.Lambda;

public final class ArgumentsProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public ArgumentsProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    /**
     * Fails fast with IllegalStateException when the fragment was created without arguments,
     * naming the fragment in the message.
     */
    @Override
    public final Object m() {
        Bundle arguments = fragment.j;
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + fragment + " has null arguments");
        }
        return arguments;
    }
}
