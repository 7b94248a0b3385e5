package app.riz.anterin.c;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers no binding layouts of its own; all data binding lookups are delegated to the base
 * adapters mapper returned by collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray idLookup = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> mappers = new ArrayList<>(1);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return mappers;
    }
}
