/*
 * Fixed-size byte chunk that sits in a circular doubly linked list, with pos and limit marking the
 * readable range in data. The no-argument constructor owns a fresh 8192-byte array, while the
 * other wraps an existing array as shared and not owned.
 */
package com.dalrito.sdk;

public final class Segment {
    public final byte[] data;
    public int limit;
    public int pos;
    public Segment next;
    public boolean owner;
    public Segment prev;
    public boolean shared;

    public Segment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.owner = false;
        this.shared = true;
    }

    public Segment pop() {
        // A node that links to itself is alone in the list, so pop returns null then and otherwise
        // returns the next node.
        Segment result = this.next != this ? this.next : null;
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
        return result;
    }

    /**
     * Inserts segment right after this node and returns it; both this.next and this.prev must
     * already be set.
     */
    public Segment push(Segment segment) {
        segment.prev = this;
        segment.next = this.next;
        this.next.prev = segment;
        this.next = segment;
        return segment;
    }
}
