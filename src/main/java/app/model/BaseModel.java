/*
 * Empty Serializable base that the article and push models extend, so their instances can be
 * serialized.
 */
package app.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
