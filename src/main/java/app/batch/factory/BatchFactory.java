/*
 * Three static overloads each wrap their argument in a new CustomActionJump. The int form first
 * turns the number into its decimal text, so 42 becomes "42".
 */
package app.batch.factory;

import androidx.annotation.NonNull;

public class BatchFactory {

    public static CustomActionJump create(@NonNull String uriStr) {
        return new CustomActionJump(uriStr);
    }

    public static CustomActionJump create(@NonNull int customId) {
        String uriStr = "";
        uriStr += customId;
        return new CustomActionJump(uriStr);
    }

    public static CustomActionJump create(@NonNull Class clz) {
        return new CustomActionJump(clz);
    }
}
