/*
 * Looks up the DisplayName, Unit, Description and DefaultValue deployment properties for Franca
 * fields and struct types, and for arguments on interfaces. The two root accessors read these
 * values straight from a deployed interface or type collection. Their getOverwriteAccessor calls
 * go through DataPropertyAccessorHelper, which finds the element's deployment entry. When that
 * entry carries type overwrites, the helper wraps them in an OverwriteAccessor that delegates to
 * the root. An OverwriteAccessor answers from its overwrites first and falls back to its delegate
 * when a value is null. Nested overwrites stack further OverwriteAccessors on top, so a lookup
 * runs from the innermost level outward.
 */
package org.evvevel.spec;

import com.google.common.collect.Maps;

import java.util.Map;

import org.franca.core.franca.FArgument;
import org.franca.core.franca.FArrayType;
import org.franca.core.franca.FAttribute;
import org.franca.core.franca.FEnumerator;
import org.franca.core.franca.FField;
import org.franca.core.franca.FModelElement;
import org.franca.core.franca.FStructType;
import org.franca.deploymodel.core.FDeployedInterface;
import org.franca.deploymodel.core.FDeployedTypeCollection;
import org.franca.deploymodel.core.MappingGenericPropertyAccessor;
import org.franca.deploymodel.dsl.fDeploy.FDCompoundOverwrites;
import org.franca.deploymodel.dsl.fDeploy.FDEnumValue;
import org.franca.deploymodel.dsl.fDeploy.FDEnumerationOverwrites;
import org.franca.deploymodel.dsl.fDeploy.FDField;
import org.franca.deploymodel.dsl.fDeploy.FDOverwriteElement;
import org.franca.deploymodel.dsl.fDeploy.FDTypeOverwrites;

public class DecoratorSpec {
	
	/**
	 * Adds the four string properties for fields and struct types to the basic accessor. It
	 * narrows both getOverwriteAccessor return types, so an accessor obtained for a nested element
	 * still offers these getters.
	 */
	public static interface IDataPropertyAccessor extends Enums, BasicSpec.IDataPropertyAccessor {
		
		public String getDisplayName(FField o);
		public String getUnit(FField o);
		public String getDescription(FField o);
		public String getDefaultValue(FField o);
		
		public String getDisplayName(FStructType o);
		public String getUnit(FStructType o);
		public String getDescription(FStructType o);
		public String getDefaultValue(FStructType o);
		
		@Override
		public IDataPropertyAccessor getOverwriteAccessor(FField o);
		@Override
		public IDataPropertyAccessor getOverwriteAccessor(FArrayType o);
	}
	
	/**
	 * Shared lookup for the two root accessors. owner is the accessor that built the helper, and
	 * it is handed back whenever an element has no overwrites, so callers always get an accessor
	 * and never null.
	 */
	public static class DataPropertyAccessorHelper implements Enums {
		private final MappingGenericPropertyAccessor target;
		private final IDataPropertyAccessor owner;
		
		public DataPropertyAccessorHelper(MappingGenericPropertyAccessor target, IDataPropertyAccessor owner) {
			this.target = target;
			this.owner = owner;
		}
		
		/**
		 * The deployment element found for o must be an FDOverwriteElement, or the cast throws
		 * ClassCastException. The new OverwriteAccessor delegates to owner, so any property the
		 * overwrites leave unset is read from the plain deployment.
		 */
		protected IDataPropertyAccessor getOverwriteAccessorAux(FModelElement o) {
			FDOverwriteElement fd = (FDOverwriteElement) this.target.getFDElement(o);
			FDTypeOverwrites overwrites = fd.getOverwrites();
			if (overwrites == null) {
				return this.owner;
			}
			
			return new OverwriteAccessor(overwrites, this.owner, this.target);
		}
	}

	/**
	 * Reads the properties directly from a deployed type collection with no overwrites applied.
	 * Each getter asks the deployment for the named property on the given element.
	 */
	public static class TypeCollectionPropertyAccessor extends BasicSpec.TypeCollectionPropertyAccessor implements IDataPropertyAccessor {
		private final MappingGenericPropertyAccessor target;
		private final DataPropertyAccessorHelper helper;
		
		public TypeCollectionPropertyAccessor(FDeployedTypeCollection target) {
			super(target);
			this.target = target;
			// The helper only stores this reference and first uses it when getOverwriteAccessor is
			// called, which is after construction has finished.
			this.helper = new DataPropertyAccessorHelper(target, this);
		}

		@Override public String getDisplayName(FField o) { return this.target.getString(o, "DisplayName"); }
		@Override public String getUnit(FField o) { return this.target.getString(o, "Unit"); }
		@Override public String getDescription(FField o) { return this.target.getString(o, "Description"); }
		@Override public String getDefaultValue(FField o) { return this.target.getString(o, "DefaultValue"); }
	
		@Override public String getDisplayName(FStructType o) { return this.target.getString(o, "DisplayName"); }
		@Override public String getUnit(FStructType o) { return this.target.getString(o, "Unit"); }
		@Override public String getDescription(FStructType o) { return this.target.getString(o, "Description"); }
		@Override public String getDefaultValue(FStructType o) { return this.target.getString(o, "DefaultValue"); }
	
		@Override public IDataPropertyAccessor getOverwriteAccessor(FField o) { return this.helper.getOverwriteAccessorAux(o); }
		@Override public IDataPropertyAccessor getOverwriteAccessor(FArrayType o) { return this.helper.getOverwriteAccessorAux(o); }
		
	}

	/**
	 * Works like the type collection accessor but over a deployed interface, where arguments and
	 * attributes can also carry properties and overwrites.
	 */
	public static class InterfacePropertyAccessor extends BasicSpec.InterfacePropertyAccessor implements IDataPropertyAccessor {
		private final MappingGenericPropertyAccessor target;
		private final DataPropertyAccessorHelper helper;
		
		public InterfacePropertyAccessor(FDeployedInterface target) {
			super(target);
			this.target = target;
			this.helper = new DataPropertyAccessorHelper(target, this);
		}

		@Override public String getDisplayName(FField o) { return this.target.getString(o, "DisplayName"); }
		@Override public String getUnit(FField o) { return this.target.getString(o, "Unit"); }
		@Override public String getDescription(FField o) { return this.target.getString(o, "Description"); }
		@Override public String getDefaultValue(FField o) { return this.target.getString(o, "DefaultValue"); }
	
		@Override public String getDisplayName(FStructType o) { return this.target.getString(o, "DisplayName"); }
		@Override public String getUnit(FStructType o) { return this.target.getString(o, "Unit"); }
		@Override public String getDescription(FStructType o) { return this.target.getString(o, "Description"); }
		@Override public String getDefaultValue(FStructType o) { return this.target.getString(o, "DefaultValue"); }
	
		/**
		 * These FArgument getters are not part of IDataPropertyAccessor, so they can only be
		 * reached through a reference typed as this class.
		 */
		public String getDisplayName(FArgument o) { return this.target.getString(o, "DisplayName"); }
		public String getUnit(FArgument o) { return this.target.getString(o, "Unit"); }
		public String getDescription(FArgument o) { return this.target.getString(o, "Description"); }
		public String getDefaultValue(FArgument o) { return this.target.getString(o, "DefaultValue"); }
		
		@Override public IDataPropertyAccessor getOverwriteAccessor(FAttribute o) { return this.helper.getOverwriteAccessorAux(o); }
		@Override public IDataPropertyAccessor getOverwriteAccessor(FArgument o) { return this.helper.getOverwriteAccessorAux(o); }
		@Override public IDataPropertyAccessor getOverwriteAccessor(FField o) { return this.helper.getOverwriteAccessorAux(o); }
		@Override public IDataPropertyAccessor getOverwriteAccessor(FArrayType o) { return this.helper.getOverwriteAccessorAux(o); }

	}
	
	/**
	 * Answers from one level of type overwrites and otherwise defers to delegate. The delegate is
	 * either a root accessor or an enclosing OverwriteAccessor.
	 */
	public static class OverwriteAccessor extends BasicSpec.OverwriteAccessor implements IDataPropertyAccessor {
		private final MappingGenericPropertyAccessor target;
		private final IDataPropertyAccessor delegate;
		private final FDTypeOverwrites overwrites;
		private final Map<FField, FDField> mappedFields;
		private final Map<FEnumerator, FDEnumValue> mappedEnumerators;
	
		public OverwriteAccessor(FDTypeOverwrites overwrites, IDataPropertyAccessor delegate, MappingGenericPropertyAccessor genericAccessor) {
			super(overwrites, delegate, genericAccessor);
			this.target = genericAccessor;
			this.delegate = delegate;
			this.overwrites = overwrites;
			this.mappedFields = Maps.newHashMap();
			this.mappedEnumerators = Maps.newHashMap();
			
			// A null overwrites leaves both maps empty, so every field query falls to the
			// delegate. The kind of overwrites decides which map gets filled. If two entries
			// target the same element, put keeps the later one.
			if (overwrites != null) {
				if (overwrites instanceof FDCompoundOverwrites) {
					for (FDField f : ((FDCompoundOverwrites) overwrites).getFields()) {
						this.mappedFields.put(f.getTarget(), f);
					}
				}
				if (overwrites instanceof FDEnumerationOverwrites) {
					for (FDEnumValue e : ((FDEnumerationOverwrites) overwrites).getEnumerators()) {
						this.mappedEnumerators.put(e.getTarget(), e);
					}
				}
			}
		}
	
		/**
		 * Field-level values come only from an FDField entry for o inside a compound overwrite. A
		 * null value counts as unset and falls through to the delegate.
		 */
		@Override public String getDisplayName(FField o) {
			if (this.mappedFields.containsKey(o)) {
				FDField fo = this.mappedFields.get(o);
				String v = this.target.getString(fo, "DisplayName");
				if (v != null) return v;
			}
			return this.delegate.getDisplayName(o);
		}
		/**
		 * Example: if the entry for o sets DisplayName but not Unit, getDisplayName returns the
		 * entry's value. getUnit gets null here and asks the delegate, which may be a root
		 * accessor reading o's own deployment.
		 */
		@Override public String getUnit(FField o) {
			if (this.mappedFields.containsKey(o)) {
				FDField fo = this.mappedFields.get(o);
				String v = this.target.getString(fo, "Unit");
				if (v != null) return v;
			}
			return this.delegate.getUnit(o);
		}
		@Override public String getDescription(FField o) {
			if (this.mappedFields.containsKey(o)) {
				FDField fo = this.mappedFields.get(o);
				String v = this.target.getString(fo, "Description");
				if (v != null) return v;
			}
			return this.delegate.getDescription(o);
		}
		@Override public String getDefaultValue(FField o) {
			if (this.mappedFields.containsKey(o)) {
				FDField fo = this.mappedFields.get(o);
				String v = this.target.getString(fo, "DefaultValue");
				if (v != null) return v;
			}
			return this.delegate.getDefaultValue(o);
		}
	
		/**
		 * Struct-level values are read from the overwrites element itself, not from a field entry,
		 * so o is used only when falling back to the delegate.
		 */
		@Override public String getDisplayName(FStructType o) {
			if (this.overwrites != null) {
				String v = this.target.getString(this.overwrites, "DisplayName");
				if (v != null) return v;
			}
			return this.delegate.getDisplayName(o);
		}
		
		@Override public String getUnit(FStructType o) {
			if (this.overwrites != null) {
				String v = this.target.getString(this.overwrites, "Unit");
				if (v != null) return v;
			}
			return this.delegate.getUnit(o);
		}
		
		@Override public String getDescription(FStructType o) {
			if (this.overwrites != null) {
				String v = this.target.getString(this.overwrites, "Description");
				if (v != null) return v;
			}
			return this.delegate.getDescription(o);
		}
		
		@Override public String getDefaultValue(FStructType o) {
			if (this.overwrites != null) {
				String v = this.target.getString(this.overwrites, "DefaultValue");
				if (v != null) return v;
			}
			return this.delegate.getDefaultValue(o);
		}
	
		@Override public IDataPropertyAccessor getOverwriteAccessor(FField o) {
			if (this.mappedFields.containsKey(o)) {
				FDField fo = this.mappedFields.get(o);
				FDTypeOverwrites overwrites = fo.getOverwrites();
				// A mapped field without nested overwrites adds nothing below it, so the delegate's
				// nested overwrites for that field apply.
				if (overwrites == null) {
					return this.delegate.getOverwriteAccessor(o);
				}
				
				// The new level delegates to this accessor, so a property it leaves unset is
				// looked up here first and then further outward.
				return new OverwriteAccessor(overwrites, this, this.target);
			}
			// A field with no entry here keeps whatever nesting the delegate provides.
			return this.delegate.getOverwriteAccessor(o);
		}
		/**
		 * The same overwrites are wrapped again with this as delegate, so the array's accessor
		 * sees this level's values. With no overwrites, the delegate decides.
		 */
		@Override public IDataPropertyAccessor getOverwriteAccessor(FArrayType o) {
			if (this.overwrites != null) {
				return new OverwriteAccessor(overwrites, this, target);
			}
			return this.delegate.getOverwriteAccessor(o);
		}
	}
	
	/**
	 * Adds no members of its own beyond the basic enums.
	 */
	public static interface Enums extends BasicSpec.Enums {
	}
	
}
