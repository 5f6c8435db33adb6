/*
 * Declares an empty serializable result type with no fields or methods.
 */
package com.pelviro.module.sprint.bean.result;

import java.io.Serializable;

public class UpdateData implements Serializable {
}
