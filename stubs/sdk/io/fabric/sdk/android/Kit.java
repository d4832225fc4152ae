/*
 * Stand-in for Fabric's Kit: a component started with Fabric.with.
 */
package io.fabric.sdk.android;

/**
 * Empty here, while Fabric's Kit declares abstract getIdentifier, getVersion and doInBackground.
 */
public abstract class Kit {
}
