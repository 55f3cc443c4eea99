/*
 * JSON object node whose equality and hash code come only from its string-keyed members map, so
 * two objects with equal members compare equal.
 */
package app.core;

public final class JsonMapObject extends JsonElement {

  public final ObjectMap<String, JsonElement> members = new ObjectMap<>();

  /** {@inheritDoc} */
  @Override
  public boolean equals(Object o) {
    return o == this
        || (o instanceof JsonMapObject && ((JsonMapObject) o).members.equals(members));
  }

  @Override
  public int hashCode() {
    return members.hashCode();
  }
}
