package com.peldavik.base.ui.view.bootstrap.api.attributes;

import java.io.Serializable;

/**
 * A colour scheme that a BootstrapBrandView can be set with. It is saved in the view's state,
 * hence Serializable.
 */
public interface BootstrapBrand extends Serializable {
}
