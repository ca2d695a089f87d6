/*
 * Hooks for list edits: remove at an index, clear, add one item, and move one item onto another.
 */
package app.callback;

public interface ItemCallback<T> {

    void removeAt(int position);

    void clear();

    void add(T item);

    void move(T fromItem, T toItem);
}
