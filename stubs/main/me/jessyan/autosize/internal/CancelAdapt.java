// Stand-in for AndroidAutoSize's CancelAdapt: marker for activities that opt out of density
// adaptation; it has no effect here; see README.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
