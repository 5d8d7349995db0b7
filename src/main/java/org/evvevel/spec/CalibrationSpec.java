/*
 * Reads calibration and alarm properties from Franca deployment models, on top of the
 * DecoratorSpec accessors. The interface and type-collection accessors look each property up by
 * name on the element's own deployment through a MappingGenericPropertyAccessor.
 * getOverwriteAccessor hands back a layered view: DataPropertyAccessorHelper finds the element's
 * deployment entry and, if it carries type overwrites, wraps the plain accessor in an
 * OverwriteAccessor. Each OverwriteAccessor answers from its overwrites first and asks its
 * delegate only when the overwrite gives null. Nested overwrites stack further layers, so the
 * innermost overwrite that sets a property decides its value.
 */
package org.evvevel.spec;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.franca.core.franca.FArgument;
import org.franca.core.franca.FArrayType;
import org.franca.core.franca.FAttribute;
import org.franca.core.franca.FEnumerator;
import org.franca.core.franca.FField;
import org.franca.core.franca.FMethod;
import org.franca.core.franca.FModelElement;
import org.franca.core.franca.FStructType;
import org.franca.deploymodel.core.FDeployedInterface;
import org.franca.deploymodel.core.FDeployedTypeCollection;
import org.franca.deploymodel.core.MappingGenericPropertyAccessor;
import org.franca.deploymodel.dsl.fDeploy.FDCompoundOverwrites;
import org.franca.deploymodel.dsl.fDeploy.FDElement;
import org.franca.deploymodel.dsl.fDeploy.FDEnumValue;
import org.franca.deploymodel.dsl.fDeploy.FDEnumerationOverwrites;
import org.franca.deploymodel.dsl.fDeploy.FDField;
import org.franca.deploymodel.dsl.fDeploy.FDOverwriteElement;
import org.franca.deploymodel.dsl.fDeploy.FDTypeOverwrites;

@SuppressWarnings("all")
public class CalibrationSpec {
  /**
   * Adds no members, so implementors see exactly what DecoratorSpec.Enums declares.
   */
  public static interface Enums extends DecoratorSpec.Enums {
  }
  
  /**
   * Answers for elements of one deployed interface. Its getters read only the element's own
   * deployment, and overwrites are reached only through getOverwriteAccessor.
   */
  public static class InterfacePropertyAccessor extends DecoratorSpec.InterfacePropertyAccessor implements CalibrationSpec.IDataPropertyAccessor {
    /**
     * Stored as a MappingGenericPropertyAccessor because the getters need getString, getBoolean
     * and getStringArray; the constructor assigns the FDeployedInterface it was given.
     */
    private final MappingGenericPropertyAccessor target;
    
    private final CalibrationSpec.DataPropertyAccessorHelper helper;
    
    public InterfacePropertyAccessor(final FDeployedInterface target) {
      super(target);
      this.target = target;
      // The helper gets this accessor as its owner, so an element without overwrites resolves back
      // to this plain accessor.
      CalibrationSpec.DataPropertyAccessorHelper _dataPropertyAccessorHelper = new CalibrationSpec.DataPropertyAccessorHelper(target, this);
      this.helper = _dataPropertyAccessorHelper;
    }
    
    /**
     * Only FMethod has this getter, and the overwrite layers in this file define no FMethod
     * getter, so this value always comes from the method's own deployment.
     */
    public Boolean getAlarmUseCalibrated(final FMethod obj) {
      return this.target.getBoolean(obj, "AlarmUseCalibrated");
    }
    
    /**
     * The string key must match the property name declared in the spec model exactly; the other
     * getters follow the same rule.
     */
    @Override
    public String getCalibratedType(final FField obj) {
      return this.target.getString(obj, "CalibratedType");
    }
    
    @Override
    public String getCalibrationAlg(final FField obj) {
      return this.target.getString(obj, "CalibrationAlg");
    }
    
    @Override
    public List<String> getCalibrationParams(final FField obj) {
      return this.target.getStringArray(obj, "CalibrationParams");
    }
    
    @Override
    public String getAlarmNumericMinInclusive(final FField obj) {
      return this.target.getString(obj, "AlarmNumericMinInclusive");
    }
    
    @Override
    public String getAlarmNumericMaxInclusive(final FField obj) {
      return this.target.getString(obj, "AlarmNumericMaxInclusive");
    }
    
    @Override
    public List<String> getAlarmInvalidRegexValues(final FField obj) {
      return this.target.getStringArray(obj, "AlarmInvalidRegexValues");
    }
    
    /**
     * These FArgument overloads are not declared in IDataPropertyAccessor, so they read only the
     * argument's own deployment; overwrites under an argument are reached through
     * getOverwriteAccessor(FArgument) and the FField getters.
     */
    public String getCalibratedType(final FArgument obj) {
      return this.target.getString(obj, "CalibratedType");
    }
    
    public String getCalibrationAlg(final FArgument obj) {
      return this.target.getString(obj, "CalibrationAlg");
    }
    
    public List<String> getCalibrationParams(final FArgument obj) {
      return this.target.getStringArray(obj, "CalibrationParams");
    }
    
    public String getAlarmNumericMinInclusive(final FArgument obj) {
      return this.target.getString(obj, "AlarmNumericMinInclusive");
    }
    
    public String getAlarmNumericMaxInclusive(final FArgument obj) {
      return this.target.getString(obj, "AlarmNumericMaxInclusive");
    }
    
    public List<String> getAlarmInvalidRegexValues(final FArgument obj) {
      return this.target.getStringArray(obj, "AlarmInvalidRegexValues");
    }
    
    /**
     * The struct-level pair differs from the FField getters of the same name: an OverwriteAccessor
     * answers it from its whole overwrites block, not from a field entry.
     */
    @Override
    public String getCalibratedType(final FStructType obj) {
      return this.target.getString(obj, "CalibratedType");
    }
    
    @Override
    public String getCalibrationAlg(final FStructType obj) {
      return this.target.getString(obj, "CalibrationAlg");
    }
    
    /**
     * All four element kinds go through the same helper, which wraps this accessor in an
     * OverwriteAccessor only when the element's deployment carries overwrites.
     */
    @Override
    public CalibrationSpec.IDataPropertyAccessor getOverwriteAccessor(final FAttribute obj) {
      return this.helper.getOverwriteAccessorAux(obj);
    }
    
    @Override
    public CalibrationSpec.IDataPropertyAccessor getOverwriteAccessor(final FArgument obj) {
      return this.helper.getOverwriteAccessorAux(obj);
    }
    
    @Override
    public CalibrationSpec.IDataPropertyAccessor getOverwriteAccessor(final FField obj) {
      return this.helper.getOverwriteAccessorAux(obj);
    }
    
    @Override
    public CalibrationSpec.IDataPropertyAccessor getOverwriteAccessor(final FArrayType obj) {
      return this.helper.getOverwriteAccessorAux(obj);
    }
  }
  
  /**
   * Same lookups as InterfacePropertyAccessor, but for a type collection, which has no attributes,
   * methods or arguments, so only the field, struct and array members exist here.
   */
  public static class TypeCollectionPropertyAccessor extends DecoratorSpec.TypeCollectionPropertyAccessor implements CalibrationSpec.IDataPropertyAccessor {
    private final MappingGenericPropertyAccessor target;
    
    private final CalibrationSpec.DataPropertyAccessorHelper helper;
    
    public TypeCollectionPropertyAccessor(final FDeployedTypeCollection target) {
      super(target);
      // The constructor stores the FDeployedTypeCollection it was given as the property source.
      this.target = target;
      // Owner is this accessor, so elements with no overwrites fall back to it.
      CalibrationSpec.DataPropertyAccessorHelper _dataPropertyAccessorHelper = new CalibrationSpec.DataPropertyAccessorHelper(target, this);
      this.helper = _dataPropertyAccessorHelper;
    }
    
    @Override
    public String getCalibratedType(final FField obj) {
      return this.target.getString(obj, "CalibratedType");
    }
    
    @Override
    public String getCalibrationAlg(final FField obj) {
      return this.target.getString(obj, "CalibrationAlg");
    }
    
    @Override
    public List<String> getCalibrationParams(final FField obj) {
      return this.target.getStringArray(obj, "CalibrationParams");
    }
    
    @Override
    public String getAlarmNumericMinInclusive(final FField obj) {
      return this.target.getString(obj, "AlarmNumericMinInclusive");
    }
    
    @Override
    public String getAlarmNumericMaxInclusive(final FField obj) {
      return this.target.getString(obj, "AlarmNumericMaxInclusive");
    }
    
    @Override
    public List<String> getAlarmInvalidRegexValues(final FField obj) {
      return this.target.getStringArray(obj, "AlarmInvalidRegexValues");
    }
    
    @Override
    public String getCalibratedType(final FStructType obj) {
      return this.target.getString(obj, "CalibratedType");
    }
    
    @Override
    public String getCalibrationAlg(final FStructType obj) {
      return this.target.getString(obj, "CalibrationAlg");
    }
    
    @Override
    public CalibrationSpec.IDataPropertyAccessor getOverwriteAccessor(final FField obj) {
      return this.helper.getOverwriteAccessorAux(obj);
    }
    
    @Override
    public CalibrationSpec.IDataPropertyAccessor getOverwriteAccessor(final FArrayType obj) {
      return this.helper.getOverwriteAccessorAux(obj);
    }
  }
  
  /**
   * One overwrite layer: it answers from its FDTypeOverwrites when a property is set there and
   * passes the call to its delegate otherwise.
   */
  public static class OverwriteAccessor extends DecoratorSpec.OverwriteAccessor implements CalibrationSpec.IDataPropertyAccessor {
    private final MappingGenericPropertyAccessor target;
    
    private final CalibrationSpec.IDataPropertyAccessor delegate;
    
    /**
     * May be null; the struct getters and the array overwrite accessor check for that, and the
     * field maps simply stay empty.
     */
    private final FDTypeOverwrites overwrites;
    
    /**
     * Maps each overwritten field to its entry, filled once in the constructor so every field
     * getter needs only a map lookup.
     */
    private final Map<FField, FDField> mappedFields;
    
    private final Map<FEnumerator, FDEnumValue> mappedEnumerators;
    
    public OverwriteAccessor(final FDTypeOverwrites overwrites, final CalibrationSpec.IDataPropertyAccessor delegate, final MappingGenericPropertyAccessor genericAccessor) {
      super(overwrites, delegate, genericAccessor);
      this.target = genericAccessor;
      this.delegate = delegate;
      this.overwrites = overwrites;
      this.mappedFields = Maps.<FField, FDField>newHashMap();
      this.mappedEnumerators = Maps.<FEnumerator, FDEnumValue>newHashMap();
      // With null overwrites both maps stay empty, so every field getter goes straight to the
      // delegate.
      if ((overwrites != null)) {
        // Compound (struct or union) overwrites list per-field entries; they are indexed by the
        // field they target.
        if ((overwrites instanceof FDCompoundOverwrites)) {
          EList<FDField> _fields = ((FDCompoundOverwrites)overwrites).getFields();
          for (final FDField f : _fields) {
            FField _target = f.getTarget();
            // If two entries target the same field, put keeps the later one: with entries A then B
            // for field x, getters read from B.
            this.mappedFields.put(_target, f);
          }
        }
        // Enumeration overwrites list per-enumerator entries, indexed the same way by their target
        // enumerator.
        if ((overwrites instanceof FDEnumerationOverwrites)) {
          EList<FDEnumValue> _enumerators = ((FDEnumerationOverwrites)overwrites).getEnumerators();
          for (final FDEnumValue e : _enumerators) {
            FEnumerator _target_1 = e.getTarget();
            this.mappedEnumerators.put(_target_1, e);
          }
        }
      }
    }
    
    @Override
    public String getCalibratedType(final FField obj) {
      // Lookup order is this layer's field entry, then the delegate chain. Example: the delegate
      // gives "linear" and this entry leaves the property unset, so getString returns null here
      // and "linear" is returned.
      if (this.mappedFields.containsKey(obj)) {
        FDField fo = this.mappedFields.get(obj);
        String v = this.target.getString(fo, "CalibratedType");
        // Only null means not set here; any other value ends the search at this layer.
        if ((v!= null)) {
          return v;
        }
      }
      return this.delegate.getCalibratedType(obj);
    }
    
    @Override
    public String getCalibrationAlg(final FField obj) {
      if (this.mappedFields.containsKey(obj)) {
        FDField fo = this.mappedFields.get(obj);
        String v = this.target.getString(fo, "CalibrationAlg");
        if ((v!= null)) {
          return v;
        }
      }
      return this.delegate.getCalibrationAlg(obj);
    }
    
    @Override
    public List<String> getCalibrationParams(final FField obj) {
      if (this.mappedFields.containsKey(obj)) {
        FDField fo = this.mappedFields.get(obj);
        List<String> v = this.target.getStringArray(fo, "CalibrationParams");
        // A non-null list, empty included, ends the search, so an overwrite that yields a list
        // always replaces the delegate's list.
        if ((v!= null)) {
          return v;
        }
      }
      return this.delegate.getCalibrationParams(obj);
    }
    
    @Override
    public String getAlarmNumericMinInclusive(final FField obj) {
      if (this.mappedFields.containsKey(obj)) {
        FDField fo = this.mappedFields.get(obj);
        String v = this.target.getString(fo, "AlarmNumericMinInclusive");
        if ((v!= null)) {
          return v;
        }
      }
      return this.delegate.getAlarmNumericMinInclusive(obj);
    }
    
    @Override
    public String getAlarmNumericMaxInclusive(final FField obj) {
      if (this.mappedFields.containsKey(obj)) {
        FDField fo = this.mappedFields.get(obj);
        String v = this.target.getString(fo, "AlarmNumericMaxInclusive");
        if ((v!= null)) {
          return v;
        }
      }
      return this.delegate.getAlarmNumericMaxInclusive(obj);
    }
    
    @Override
    public List<String> getAlarmInvalidRegexValues(final FField obj) {
      if (this.mappedFields.containsKey(obj)) {
        FDField fo = this.mappedFields.get(obj);
        List<String> v = this.target.getStringArray(fo, "AlarmInvalidRegexValues");
        if ((v!= null)) {
          return v;
        }
      }
      return this.delegate.getAlarmInvalidRegexValues(obj);
    }
    
    @Override
    public String getCalibratedType(final FStructType obj) {
      // The struct-level value is read from the overwrites block itself; obj is used only when
      // falling back to the delegate.
      if ((this.overwrites != null)) {
        String v = this.target.getString(this.overwrites, "CalibratedType");
        if ((v!= null)) {
          return v;
        }
      }
      return this.delegate.getCalibratedType(obj);
    }
    
    @Override
    public String getCalibrationAlg(final FStructType obj) {
      if ((this.overwrites != null)) {
        String v = this.target.getString(this.overwrites, "CalibrationAlg");
        if ((v!= null)) {
          return v;
        }
      }
      return this.delegate.getCalibrationAlg(obj);
    }
    
    /**
     * A field with an entry but no nested overwrites adds nothing below it, so the delegate's nested
     * overwrites for it apply. Nested overwrites get this layer as their delegate.
     */
    @Override
    public CalibrationSpec.IDataPropertyAccessor getOverwriteAccessor(final FField obj) {
      if (this.mappedFields.containsKey(obj)) {
        FDField fo = this.mappedFields.get(obj);
        FDTypeOverwrites overwrites = fo.getOverwrites();
        // An entry without nested overwrites adds no layer, so the delegate decides.
        if ((overwrites == null)) {
          return this.delegate.getOverwriteAccessor(obj);
        }
        // The nested layer delegates to this one, so a lookup checks the nested overwrite, then
        // this layer's entries, then this layer's delegates.
        CalibrationSpec.OverwriteAccessor _overwriteAccessor = new CalibrationSpec.OverwriteAccessor(overwrites, this, this.target);
        return _overwriteAccessor;
      }
      return this.delegate.getOverwriteAccessor(obj);
    }
    
    @Override
    public CalibrationSpec.IDataPropertyAccessor getOverwriteAccessor(final FArrayType obj) {
      // An array reuses this layer's own overwrites: the new layer has the same overwrites and
      // this layer as delegate; with no overwrites the delegate decides.
      if ((this.overwrites != null)) {
        CalibrationSpec.OverwriteAccessor _overwriteAccessor = new CalibrationSpec.OverwriteAccessor(this.overwrites, this, this.target);
        return _overwriteAccessor;
      } else {
        return this.delegate.getOverwriteAccessor(obj);
      }
    }
  }
  
  /**
   * The contract shared by the plain accessors and every OverwriteAccessor, so a caller can walk a
   * chain of overwrite layers without knowing which kind it holds.
   */
  public static interface IDataPropertyAccessor extends CalibrationSpec.Enums, DecoratorSpec.IDataPropertyAccessor {
    public abstract String getCalibratedType(final FField e);
    
    public abstract String getCalibrationAlg(final FField e);
    
    public abstract List<String> getCalibrationParams(final FField e);
    
    public abstract String getAlarmNumericMinInclusive(final FField e);
    
    public abstract String getAlarmNumericMaxInclusive(final FField e);
    
    public abstract List<String> getAlarmInvalidRegexValues(final FField e);
    
    public abstract String getCalibratedType(final FStructType e);
    
    public abstract String getCalibrationAlg(final FStructType e);
    
    /**
     * Narrowing the return type to this spec's interface keeps the calibration getters available
     * on whatever getOverwriteAccessor returns.
     */
    @Override
    public abstract CalibrationSpec.IDataPropertyAccessor getOverwriteAccessor(final FField o);
    
    @Override
    public abstract CalibrationSpec.IDataPropertyAccessor getOverwriteAccessor(final FArrayType o);
  }
  
  /**
   * Builds the first overwrite layer above a plain accessor; owner is that accessor and serves as
   * the fallback.
   */
  public static class DataPropertyAccessorHelper implements CalibrationSpec.Enums {
    private final MappingGenericPropertyAccessor target;
    
    private final CalibrationSpec.IDataPropertyAccessor owner;
    
    public DataPropertyAccessorHelper(final MappingGenericPropertyAccessor target, final CalibrationSpec.IDataPropertyAccessor owner) {
      this.target = target;
      this.owner = owner;
    }
    
    protected CalibrationSpec.IDataPropertyAccessor getOverwriteAccessorAux(final FModelElement obj) {
      // The deployment entry for obj must be an FDOverwriteElement; any other kind makes the cast
      // throw ClassCastException.
      FDElement _fDElement = this.target.getFDElement(obj);
      FDOverwriteElement fd = ((FDOverwriteElement) _fDElement);
      FDTypeOverwrites overwrites = fd.getOverwrites();
      // No overwrites means no layer, so the caller gets the plain accessor and reads the
      // element's own values.
      if ((overwrites == null)) {
        return this.owner;
      }
      // The new layer delegates to the owner, so overwrite values come first and the element's own
      // deployment values come second.
      CalibrationSpec.OverwriteAccessor _overwriteAccessor = new CalibrationSpec.OverwriteAccessor(overwrites, this.owner, this.target);
      return _overwriteAccessor;
    }
  }
}
