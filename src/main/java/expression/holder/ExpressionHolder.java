/*
 * Plain mutable holder of one expression page's values: position, rows, columns, count, a View and
 * a title. Its getters and setters only read and write the public fields, with no checks or
 * derived values, so any range rules belong to whoever fills it.
 */
package expression.holder;

import android.view.View;

public class ExpressionHolder {

    public int position;
    public int rows;
    public int columns;
    public int count;
    public View view;
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public View getView() {
        return view;
    }

    public int getCount() {
        return count;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setView(View view) {
        this.view = view;
    }
}
