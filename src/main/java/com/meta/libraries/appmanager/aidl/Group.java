/*
 * Describes a titled group of item ids with a type code and transfers it through a Parcel as a
 * length-prefixed block. writeToParcel writes type, title, the item list and id, and CREATOR reads
 * them back in that order before jumping to the block end. describeContents folds the content
 * flags of every list item into one mask, so the group reports special contents, such as file
 * descriptors, whenever any item does.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.List;

public final class Group implements Parcelable {
    public String id;
    public List<GroupItemId> itemIds;
    public String title;
    public int type;

    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        int _aidl_start_pos =  _aidl_parcel.dataPosition();
        _aidl_parcel.writeInt(0);
        _aidl_parcel.writeInt(type);
        _aidl_parcel.writeString(title);
        // A null list is sent as count -1, which createTypedArrayList turns back into null; an
        // empty list sends 0 and comes back empty.
        if (itemIds == null) {
            _aidl_parcel.writeInt(-1);
        } else {
            int _aidl_vector_size = itemIds.size();
            _aidl_parcel.writeInt(_aidl_vector_size);
            for (int _aidl_vector_i = 0; _aidl_vector_i < _aidl_vector_size; _aidl_vector_i += 1) {
                // writeTypedObject puts a presence marker before each element, so null entries
                // inside the list come back as null.
                _aidl_parcel.writeTypedObject((Parcelable) itemIds.get(_aidl_vector_i), _aidl_flag);
            }
        }
        _aidl_parcel.writeString(id);
        int _aidl_end_pos =  _aidl_parcel.dataPosition();
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        public final Group createFromParcel(Parcel _aidl_parcel) {
            Group _aidl_out = new Group();
            final int _aidl_start_pos =  _aidl_parcel.dataPosition();
            int _aidl_parcelable_size =  _aidl_parcel.readInt();
            try {
                if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.type =  _aidl_parcel.readInt();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.title =  _aidl_parcel.readString();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                // Reads the count, then one entry per slot using GroupItemId.CREATOR; the next
                // cursor check counts the list's full encoded length.
                _aidl_out.itemIds =  _aidl_parcel.createTypedArrayList(GroupItemId.CREATOR);
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.id =  _aidl_parcel.readString();
            } finally {
                if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) throw new android.os.BadParcelableException("Overflow in the size of parcelable");;
                // The cursor ends at start plus the recorded length on every path.
                _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
            };
            return _aidl_out;
        }

        public final Group[] newArray(int _aidl_size) {
            return new Group[_aidl_size];
        }
    };

    public final int describeContents() {
        // ORs together the flags of each element; for example, one item reporting 1 and another
        // reporting 0 give 1. A null list reports 0.
        int _mask = 0;
        Object _v = this.itemIds;
        if (_v == null) return _mask;
        if (_v instanceof Collection) {
            for (Object o : (Collection) _v) {
                _mask |= describeContents(o);
            }
        } else if (_v instanceof Parcelable) {
            _mask |= ((Parcelable) _v).describeContents();
        }
        return _mask;
    }

    /**
     * Recursive helper: nested collections are walked element by element, Parcelable values give
     * their own flags, and anything else, including null, counts as 0.
     */
    private int describeContents(Object _v) {
        if (_v == null) return 0;
        if (_v instanceof Collection) {
            int _mask = 0;
            for (Object o : (Collection) _v) {
                _mask |= describeContents(o);
            }
            return _mask;
        }
        if (_v instanceof Parcelable) {
            return ((Parcelable) _v).describeContents();
        }
        return 0;
    }
}
