/*
 * Marks every model subclass Serializable, as SerializedStore's save and load require.
 */
package com.galteno.sonspararelaxar.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

}
