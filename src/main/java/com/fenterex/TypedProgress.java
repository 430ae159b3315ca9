/*
 * A Progress whose first argument is fixed at 515, with its own int type code that setType derives
 * from an attribute id through ResourceNames.
 */
package com.fenterex;

public class TypedProgress extends Progress {

    private int type;

    public TypedProgress(int cur, long type) {
        // The long given here goes only to the superclass; the own type field stays 0 until
        // setType is called.
        super(515, cur,type);
    }
    public int getType() {
        return type;
    }

    public void setType(long attrId) {
        this.type = ResourceNames.toTypeCode(attrId);
    }
}
