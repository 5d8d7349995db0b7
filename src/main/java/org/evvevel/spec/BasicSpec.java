/*
 * Reads deployment properties of a Franca interface by name through a
 * MappingGenericPropertyAccessor, and picks which accessor answers for an attribute, argument,
 * field or array whose type the deployment overwrites. The interface and type-collection accessors
 * each own a DataPropertyAccessorHelper that finds the deployment entry of a model element and
 * either returns the owning accessor or wraps it in an OverwriteAccessor. OverwriteAccessors form
 * a chain: each keeps the accessor it came from as its delegate, so a lookup that a layer cannot
 * answer falls back outward, layer by layer, to the root accessor.
 */
package org.evvevel.spec;

import com.google.common.collect.Maps;

import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.franca.core.franca.FArgument;
import org.franca.core.franca.FArrayType;
import org.franca.core.franca.FAttribute;
import org.franca.core.franca.FField;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FModelElement;
import org.franca.deploymodel.core.FDeployedInterface;
import org.franca.deploymodel.core.FDeployedTypeCollection;
import org.franca.deploymodel.core.MappingGenericPropertyAccessor;
import org.franca.deploymodel.dsl.fDeploy.FDCompoundOverwrites;
import org.franca.deploymodel.dsl.fDeploy.FDElement;
import org.franca.deploymodel.dsl.fDeploy.FDField;
import org.franca.deploymodel.dsl.fDeploy.FDOverwriteElement;
import org.franca.deploymodel.dsl.fDeploy.FDTypeOverwrites;

/**
 * Accessors for the interface-level properties of models/org/evvevel/spec/BasicSpec.fdepl
 * (IsClient, IsLittleEndian, Gen_DataCache_Bindings, DC_IO_DataTypesPackageName, DC_IO_ProtocolID).
 * DecoratorSpec and CalibrationSpec extend each accessor here.
 */
@SuppressWarnings("all")
public class BasicSpec {
  /**
   * Declares no constants; the accessor interface and the helper both extend or implement it.
   */
  public static interface Enums {
  }
  
  /**
   * Common type of every link in an accessor chain, so an OverwriteAccessor can delegate to an
   * interface accessor, a type-collection accessor or another overwrite layer alike.
   */
  public static interface IDataPropertyAccessor extends BasicSpec.Enums {
    public abstract BasicSpec.IDataPropertyAccessor getOverwriteAccessor(final FField obj);
    
    public abstract BasicSpec.IDataPropertyAccessor getOverwriteAccessor(final FArrayType obj);
  }
  
  /**
   * Root accessor for a deployed type collection; it offers only the field and array lookups,
   * since attributes and arguments belong to interfaces.
   */
  public static class TypeCollectionPropertyAccessor implements BasicSpec.IDataPropertyAccessor {
    private final MappingGenericPropertyAccessor target;
    
    private final BasicSpec.DataPropertyAccessorHelper helper;
    
    public TypeCollectionPropertyAccessor(final FDeployedTypeCollection target) {
      this.target = target;
      // The helper gets this accessor as owner, so a lookup with no overwrites returns this same
      // object.
      BasicSpec.DataPropertyAccessorHelper _dataPropertyAccessorHelper = new BasicSpec.DataPropertyAccessorHelper(target, this);
      this.helper = _dataPropertyAccessorHelper;
    }
    
    @Override
    public BasicSpec.IDataPropertyAccessor getOverwriteAccessor(final FField obj) {
      return this.helper.getOverwriteAccessorAux(obj);
    }
    
    @Override
    public BasicSpec.IDataPropertyAccessor getOverwriteAccessor(final FArrayType obj) {
      return this.helper.getOverwriteAccessorAux(obj);
    }
  }
  
  public static class InterfacePropertyAccessor implements BasicSpec.IDataPropertyAccessor {
    private final MappingGenericPropertyAccessor target;
    
    private final BasicSpec.DataPropertyAccessorHelper helper;
    
    public InterfacePropertyAccessor(final FDeployedInterface target) {
      this.target = target;
      BasicSpec.DataPropertyAccessorHelper _dataPropertyAccessorHelper = new BasicSpec.DataPropertyAccessorHelper(target, this);
      this.helper = _dataPropertyAccessorHelper;
    }
    
    /**
     * Each getter reads one named property of obj from the deployment; the string must match the
     * property name exactly.
     */
    public Boolean getIsClient(final FInterface obj) {
      return this.target.getBoolean(obj, "IsClient");
    }
    
    /**
     * Optional in the spec, so this is null when the deployment does not set it.
     */
    public Boolean getIsLittleEndian(final FInterface obj) {
      return this.target.getBoolean(obj, "IsLittleEndian");
    }
    
    public Boolean getGen_DataCache_Bindings(final FInterface obj) {
      return this.target.getBoolean(obj, "Gen_DataCache_Bindings");
    }
    
    public String getDC_IO_DataTypesPackageName(final FInterface obj) {
      return this.target.getString(obj, "DC_IO_DataTypesPackageName");
    }
    
    public Integer getDC_IO_ProtocolID(final FInterface obj) {
      return this.target.getInteger(obj, "DC_IO_ProtocolID");
    }
    
    /**
     * The attribute and argument overloads appear only here, since those elements belong to an
     * interface; both still go through the shared helper.
     */
    public BasicSpec.IDataPropertyAccessor getOverwriteAccessor(final FAttribute obj) {
      return this.helper.getOverwriteAccessorAux(obj);
    }
    
    public BasicSpec.IDataPropertyAccessor getOverwriteAccessor(final FArgument obj) {
      return this.helper.getOverwriteAccessorAux(obj);
    }
    
    @Override
    public BasicSpec.IDataPropertyAccessor getOverwriteAccessor(final FField obj) {
      return this.helper.getOverwriteAccessorAux(obj);
    }
    
    @Override
    public BasicSpec.IDataPropertyAccessor getOverwriteAccessor(final FArrayType obj) {
      return this.helper.getOverwriteAccessorAux(obj);
    }
  }
  
  /**
   * One overwrite layer. BasicSpec declares no field properties, so a layer only decides which
   * accessor answers for a nested field or array.
   */
  public static class OverwriteAccessor implements BasicSpec.IDataPropertyAccessor {
    private final MappingGenericPropertyAccessor target;
    
    /**
     * The accessor this layer was created from; it answers every field or array this layer has
     * nothing for.
     */
    private final BasicSpec.IDataPropertyAccessor delegate;
    
    private final FDTypeOverwrites overwrites;
    
    /**
     * Index from a model field to its deployment entry, filled once in the constructor; if two
     * entries target the same field, the later one replaces the earlier.
     */
    private final Map<FField, FDField> mappedFields;
    
    public OverwriteAccessor(final FDTypeOverwrites overwrites, final BasicSpec.IDataPropertyAccessor delegate, final MappingGenericPropertyAccessor genericAccessor) {
      this.target = genericAccessor;
      this.delegate = delegate;
      this.overwrites = overwrites;
      this.mappedFields = Maps.<FField, FDField>newHashMap();
      // Only FDCompoundOverwrites carry a field list; for any other kind the map stays empty and
      // every field lookup goes to the delegate.
      if ((overwrites instanceof FDCompoundOverwrites)) {
        EList<FDField> _fields = ((FDCompoundOverwrites)overwrites).getFields();
        for (final FDField f : _fields) {
          this.mappedFields.put(f.getTarget(), f);
        }
      }
    }
    
    @Override
    public BasicSpec.IDataPropertyAccessor getOverwriteAccessor(final FField obj) {
      // Three cases: a field mapped here with its own overwrites gets a new layer; a field mapped
      // without overwrites, or not mapped at all, is handed to the delegate.
      if (this.mappedFields.containsKey(obj)) {
        FDTypeOverwrites overwrites = this.mappedFields.get(obj).getOverwrites();
        if ((overwrites == null)) {
          return this.delegate.getOverwriteAccessor(obj);
        }
        // The new layer delegates to this layer, not to this layer's delegate, so lookups it
        // cannot answer still pass through this layer first.
        return new BasicSpec.OverwriteAccessor(overwrites, this, this.target);
      }
      return this.delegate.getOverwriteAccessor(obj);
    }
    
    @Override
    public BasicSpec.IDataPropertyAccessor getOverwriteAccessor(final FArrayType obj) {
      // An array reuses this layer's own overwrites in a new layer that delegates to this one;
      // only without overwrites does the delegate answer.
      if ((this.overwrites != null)) {
        return new BasicSpec.OverwriteAccessor(this.overwrites, this, this.target);
      }
      return this.delegate.getOverwriteAccessor(obj);
    }
  }
  
  public static class DataPropertyAccessorHelper implements BasicSpec.Enums {
    private final MappingGenericPropertyAccessor target;
    
    private final BasicSpec.IDataPropertyAccessor owner;
    
    public DataPropertyAccessorHelper(final MappingGenericPropertyAccessor target, final BasicSpec.IDataPropertyAccessor owner) {
      this.target = target;
      this.owner = owner;
    }
    
    /**
     * Looks up obj's deployment entry, which is cast to FDOverwriteElement, and returns either the
     * owner or a first overwrite layer over it.
     */
    protected BasicSpec.IDataPropertyAccessor getOverwriteAccessorAux(final FModelElement obj) {
      FDElement _fDElement = this.target.getFDElement(obj);
      FDTypeOverwrites overwrites = ((FDOverwriteElement) _fDElement).getOverwrites();
      if ((overwrites == null)) {
        // The owner is returned unwrapped, so elements the deployment does not overwrite keep the
        // root accessor.
        return this.owner;
      }
      return new BasicSpec.OverwriteAccessor(overwrites, this.owner, this.target);
    }
  }
}
