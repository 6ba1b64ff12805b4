/*
 * Stand-in for the data-binding base adapters' generated mapper (not served here): it binds no
 * layout and delegates to no other mapper.
 */
package androidx.databinding.library.baseAdapters;

import binding.BaseBinderMapper;

public class DataBinderMapperImpl extends BaseBinderMapper {
}
