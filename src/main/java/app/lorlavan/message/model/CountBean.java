/*
 * Name and count pair delivered in lists through ListCallback.onListLoaded; count defaults to 0
 * and name to null.
 */
package app.lorlavan.message.model;

public class CountBean {
    public String name;
    public int count;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
